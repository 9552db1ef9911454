// Stand-in for the mb ad SDK (com.mb.adsdk): the body of api/ad/init; the tree sends none, so it has no fields.
package com.mb.adsdk.networks.request;

public class AdInitRequest {
}
