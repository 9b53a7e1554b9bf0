/*
 * Adds nothing to RequestOptions and only gives the app its own options type.
 */
package com.zenvelin.zenvelin_app;

import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions {
}
