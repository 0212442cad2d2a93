package com.veldanix.dtomobile.request;

public class MapUserHas {
}
