/*
 * Fixes Response's type argument to ShareContent as a concrete, non-generic class.
 */
package com.belvatro.bonus.service.com.sdg.bonus.models;

import com.belvatro.bonus.models.Response;
import com.belvatro.bonus.models.ShareContent;

public class Response_ShareContent extends Response<ShareContent> {
}
