// Stand-in for the mb ad SDK (com.mb.adsdk): the data of api/ad/reward; the tree reads none of it.
package com.mb.adsdk.networks.response;

public class AdRewardResponse {
}
