package com.pelbelor.enteacher.aphone.common.viewmodel

/**
 * 验证码登录
 */
class LoginCodeViewModel : BaseViewModel()
