package com.veldanix.dtomobile;

/**
 * Marks the objects the API exchanges.
 */
public interface AbstractDto {
}
