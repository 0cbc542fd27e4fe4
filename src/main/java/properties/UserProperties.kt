package properties

import params.Parameters

/**
 * User properties to set; a null value removes the property.
 */
interface UserProperties : Parameters
