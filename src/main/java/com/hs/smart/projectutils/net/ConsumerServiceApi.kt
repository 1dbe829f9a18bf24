/*
 * Declares an empty interface that LongSeNetClient hands to Retrofit to build the service.
 */
package com.hs.smart.projectutils.net

interface ConsumerServiceApi {

}
