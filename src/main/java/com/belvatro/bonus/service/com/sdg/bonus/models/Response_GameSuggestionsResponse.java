/*
 * Fixes Response's type argument to GameSuggestionsResponse as a concrete, non-generic class.
 */
package com.belvatro.bonus.service.com.sdg.bonus.models;

import com.belvatro.bonus.models.GameSuggestionsResponse;
import com.belvatro.bonus.models.Response;

public class Response_GameSuggestionsResponse extends Response<GameSuggestionsResponse> {
}
