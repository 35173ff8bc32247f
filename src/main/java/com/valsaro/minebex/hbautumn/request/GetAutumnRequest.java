package com.valsaro.minebex.hbautumn.request;

import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * The request of an Autumn page (AutumnActivity): the page sets its gateway method, HTTP method and parameters; the
 * answer is the page's model (templates and layout). A page creates it as a subclass naming its model, e.g.
 * {@code new GetAutumnRequest<PageModel>() {}}, so the answer is parsed into that model.
 */
public class GetAutumnRequest<T extends AutumnModel> extends BaseApiRequest<T> {
}
