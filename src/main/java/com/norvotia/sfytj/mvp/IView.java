package com.norvotia.sfytj.mvp;

/**
 * 功能：抽取MVP中的V层中的公共部分，具体的展示由子Fragment/Activity实现。
 * MVP中的V层（View 显示数据，与PM双向交互）
 */
public interface IView {

}
