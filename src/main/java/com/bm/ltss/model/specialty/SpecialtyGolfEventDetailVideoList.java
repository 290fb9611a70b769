/*
 * Serializable type with no fields or methods, so instances carry no data.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

public class SpecialtyGolfEventDetailVideoList implements Serializable {
}
