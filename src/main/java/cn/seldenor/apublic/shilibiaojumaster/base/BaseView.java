package cn.seldenor.apublic.shilibiaojumaster.base;

/**
 * What a presenter may ask of its screen besides the screen's own callbacks.
 */
public interface BaseView {
    void showLoading(String msg);

    void hideLoading();
}
