/*
 * Plain holder for the dep_account, dep_password and dep_role_name strings, with no behavior.
 */
package com.quararex.mhh.model;

public class AccountInfoDep {
    public String dep_account;
    public String dep_password;
    public String dep_role_name;

}
