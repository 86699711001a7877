/*
 * Fixes Response's type argument to GamesResponse as a concrete, non-generic class.
 */
package com.belvatro.bonus.service.com.sdg.bonus.models;

import com.belvatro.bonus.models.GamesResponse;
import com.belvatro.bonus.models.Response;

public class Response_GamesResponse extends Response<GamesResponse> {
}
