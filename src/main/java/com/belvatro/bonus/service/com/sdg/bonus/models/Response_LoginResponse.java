/*
 * Fixes Response's type argument to LoginResponse as a concrete, non-generic class.
 */
package com.belvatro.bonus.service.com.sdg.bonus.models;

import com.belvatro.bonus.models.LoginResponse;
import com.belvatro.bonus.models.Response;

public class Response_LoginResponse extends Response<LoginResponse> {
}
