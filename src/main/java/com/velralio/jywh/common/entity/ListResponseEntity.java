/*
 * Specializes ResponseEntity so its payload is a list of T.
 */
package com.velralio.jywh.common.entity;

import java.util.List;

public class ListResponseEntity<T> extends ResponseEntity<List<T>> {
}
