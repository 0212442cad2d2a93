package com.veldanix.dtomobile;

public enum TrailKind {
    ownTrails,
    favoriteTrails
}
