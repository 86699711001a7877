/*
 * Holds only constants, which are implicitly public static final, so a class implementing it can
 * use the addresses by bare name.
 */
package com.quararex.mhh.base;

/**
 * The account server's addresses for the login and register requests of BaseDataAcivity; the
 * number in each name is the request id it is sent with.
 */
public interface BaseApi {

    /**
     * The two basic calls sit under /v1/basic and are numbered apart from the account calls.
     */
    String API_URL_100_PUBLICKEY = "https://apiandroid.trade-app.example/v1/basic/publickey";
    String API_URL_101_HANDSHAKE = "https://apiandroid.trade-app.example/v1/basic/handshake";

    /**
     * Account calls use two path roots, /api/... and /v1/account/...; the numbers 1011 and 1012
     * have no address here.
     */
    String API_URL_1000_GETLOGINCAPTCHA = "https://apiandroid.trade-app.example/api/captcha/getLoginCaptcha";
    String API_URL_1001_CHECKANDSENDLOGINSMS = "https://apiandroid.trade-app.example/api/login/checkAndSendLoginSms";
    String API_URL_1002_LOGINBYSMSFORMOBILE = "https://apiandroid.trade-app.example/api/login/loginBySmsForMobile";
    String API_URL_1003_status = "https://apiandroid.trade-app.example/v1/account/status";
    String API_URL_1004_mobileEasyRegister = "https://apiandroid.trade-app.example/api/register/mobileEasyRegister";
    String API_URL_1005_GB_login = "https://apiandroid.trade-app.example/v1/account/login";
    String API_URL_1006_GB_SENDCAPTCHA = "https://apiandroid.trade-app.example/v1/account/sendcaptcha";
    String API_URL_1007_GB_REGISTER = "https://apiandroid.trade-app.example/v1/account/register";
    String API_URL_1008_GB_SMSSEND = "https://apiandroid.trade-app.example/v1/account/smssend";
    String API_URL_1009_GB_RESETPASSWDLOGIN = "https://apiandroid.trade-app.example/v1/account/resetpasswdlogin";
    String API_URL_1010_GETLOGINSLIDECAPTCHA = "https://apiandroid.trade-app.example/api/captcha/getLoginSlideCaptcha";
    String API_URL_1013_SENDSMS = "https://apiandroid.trade-app.example/api/captcha/sendSms";
    String API_URL_1014_WEBSMSSEND = "https://apiandroid.trade-app.example/api/captcha/webSmsSend";
    /**
     * The two QR code calls come last, under /api/qrcode.
     */
    String API_URL_1015_QRLOGGING = "https://apiandroid.trade-app.example/api/qrcode/logging";
    String API_URL_1016_QRLOGIN = "https://apiandroid.trade-app.example/api/qrcode/login";
}
