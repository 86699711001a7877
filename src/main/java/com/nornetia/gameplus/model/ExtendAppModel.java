package com.nornetia.gameplus.model;

import java.io.Serializable;

/**
 * An app of the extended-app list.
 */
public class ExtendAppModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
