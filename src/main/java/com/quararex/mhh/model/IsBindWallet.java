package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Reply to changing an account's passwords; the caller reads nothing of it.
 */
public class IsBindWallet implements Serializable {
}
