package com.cyvarel.prins.api.dto;

import java.io.Serializable;

/**
 * An attachment of a gazette act.
 */
public class OgLawAdActAttachmentDTO implements Serializable {
}
