/*
 * Pairs a resource id with a text string; the constructor sets both.
 */
package cn.fenmerix.fly.entitty;

public class CardEntity {
    public int resId;
    public String content;

    public CardEntity(int resId,String content)//定义构造函数，初始化对象
    {
        this.resId = resId;
        this.content = content;
    }
}
