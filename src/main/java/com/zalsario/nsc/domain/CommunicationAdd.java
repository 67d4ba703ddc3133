package com.zalsario.nsc.domain;

/**
 * The communication address (page 2) as save/application takes it: the same fields as the
 * connection address.
 */
public class CommunicationAdd extends ConnectionAdd {
}
