package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * Paging of a list reply.
 */
public class PaginationInfo extends BaseEntity {
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
