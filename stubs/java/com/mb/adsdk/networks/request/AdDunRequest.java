// Stand-in for the mb ad SDK (com.mb.adsdk): the body of api/dun; the tree sends none, so it has no fields.
package com.mb.adsdk.networks.request;

public class AdDunRequest {
}
