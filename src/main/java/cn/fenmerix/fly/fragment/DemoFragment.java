/*
 * Supplies the demo layout id to its base class and adds no other behaviour.
 */
package cn.fenmerix.fly.fragment;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseFragment;

public class DemoFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.demo;
    }
}
