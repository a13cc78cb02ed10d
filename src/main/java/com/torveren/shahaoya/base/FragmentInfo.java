package com.torveren.shahaoya.base;

/**
 * 返回时要回到的页面（getNavigtionUpToFragment的返回类型）
 */
public class FragmentInfo {

}
