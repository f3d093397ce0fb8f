package com.obvizo.v2.core.common.cell_parameters;

/**
 * Base of the UI parameters that a list indicator hands to its cells. Each kind of cell extends it
 * with the values that it reads from the settings.
 */
public class BaseUIParameters {
}
