// Stands in for EasyHttp (com.hjq.http): how POST params travel (a JSON body).
package com.hjq.http.model;

public enum BodyType {
    JSON
}
