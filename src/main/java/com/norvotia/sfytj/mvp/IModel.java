package com.norvotia.sfytj.mvp;

/**
 * 功能：所有要操作的动作都在这里，MVP中的M层
 */
public interface IModel {
}
