/*
 * Holds Android permission name strings and arrays grouping them, so that several permissions can
 * be requested together. Interface fields are implicitly public static final, but the arrays
 * themselves are shared instances whose elements can still be changed. multiPermissionCWRArr and
 * multiPermissionCRWRArr hold the same four permissions in the same order.
 */
package com.quararex.mcommon;

/** 本地权限声明
 *
 */
public interface PermissionKey {

    /**
     * These four storage, audio and camera constants are reused as elements of the arrays below,
     * so changing one string changes every group that contains it.
     */
    String PERMISSION_READ = "android.permission.READ_EXTERNAL_STORAGE";
    String PERMISSION_WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    String PERMISSION_RECORD = "android.permission.RECORD_AUDIO";
    String PERMISSION_CAMERA = "android.permission.CAMERA";

    /** 读写存储 */
    String[] multiPermissionWRArr = {
            PERMISSION_WRITE,
            PERMISSION_READ};

    /** 存储/相机/录音 */
    String[] multiPermissionCWRArr = {
            PERMISSION_WRITE,
            PERMISSION_READ,
            PERMISSION_CAMERA,
            PERMISSION_RECORD};

    /** 存储/相机/录音 */
    String[] multiPermissionCRWRArr = {
            PERMISSION_WRITE,
            PERMISSION_READ,
            PERMISSION_CAMERA,
            PERMISSION_RECORD};

    /**
     * Phone-state and contacts permissions, grouped in multiPermissionPhoneArr.
     */
    String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    String READ_CONTACTS = "android.permission.READ_CONTACTS";
    String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
    String[] multiPermissionPhoneArr = {
            READ_PHONE_STATE,
            READ_CONTACTS,
            WRITE_CONTACTS};

    /** 位置权限 */
    String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * Lists the fine location permission before the coarse one.
     */
    String[] multiPermissionLocalArr = {
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION};


    /** 存储/电话状态/相机
     * */
    String[] multiPermissionPCWRArr = {PERMISSION_WRITE, PERMISSION_READ, READ_PHONE_STATE,
            PERMISSION_CAMERA};
}
