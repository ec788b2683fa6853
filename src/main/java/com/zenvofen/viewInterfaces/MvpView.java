package com.zenvofen.viewInterfaces;

/**
 * This interface represents a generic View in a model view presenter (MVP).
 * <p/>
 * 基类Presenter出口
 */
public interface MvpView {

}
