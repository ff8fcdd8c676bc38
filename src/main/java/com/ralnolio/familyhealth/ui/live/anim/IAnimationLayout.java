package com.ralnolio.familyhealth.ui.live.anim;

import java.util.List;

public interface IAnimationLayout {
    /**
     * 添加一张资源图片
     *
     * @param drawable 资源图片
     */
    void addResource(int drawable);

    /**
     * 添加图片数组
     *
     * @param drawables 图片数组
     */
    void addResources(Integer... drawables);

    /**
     * 添加图片集合
     *
     * @param drawables 图片集合
     */
    void addResourceList(List<Integer> drawables);

    /**
     * 开始动画
     */
    void startAnimation();
}
