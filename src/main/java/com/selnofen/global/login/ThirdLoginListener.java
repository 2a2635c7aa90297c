package com.selnofen.global.login;

/**
 * 第三方登录监听
 */
public interface ThirdLoginListener {

    /**
     * 登录成功，回调登录信息
     *
     * @param thirdLoginInfo 登录信息
     */
    void onLoginSuccess(LoginInfo thirdLoginInfo);

    /**
     * 用户手动取消
     */
    void onLoginCancel();

    /**
     * 登录失败
     *
     * @param throwable 错误
     */
    void onLoginFail(Throwable throwable);
}
