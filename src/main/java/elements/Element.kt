package elements

import params.Parameters

/**
 * An analytics item made of parameters.
 */
interface Element : Parameters
