/*
 * Gson TypeToken carrying List<AdParamsBean> for reading stored JSON.
 */
package com.zalreno.ad.config.ad;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AdParamsListType extends TypeToken<List<AdParamsBean>> {
    
}
