/*
 * Fixes Response's type argument to Game as a concrete, non-generic class.
 */
package com.belvatro.bonus.service.com.sdg.bonus.models;

import com.belvatro.bonus.models.Game;
import com.belvatro.bonus.models.Response;

public class Response_Game extends Response<Game> {
}
