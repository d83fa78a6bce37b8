/*
 * Stand-in for an outside licensing library that nobody serves (com.toolkit.*): the answers of its
 * licence server. Only the codes this app names.
 */
package com.toolkit.protocol.model;

public enum ResponseCode {
    Success, UnexpectedException, NoInternetConnection, NotAuthenticated
}
