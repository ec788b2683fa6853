package com.entity;

import java.io.Serializable;

/**
 * Result type of UpdateView.checkUpdateComplete. Nothing reads its members yet.
 */
public class Version implements Serializable {
}
