package com.cyvarel.prins.api.dto;

import java.io.Serializable;

/**
 * A tab of a register act view.
 */
public class ActTabDTO implements Serializable {
}
