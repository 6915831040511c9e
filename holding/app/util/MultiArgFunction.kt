/*
 * Declares one interface that can be called through many Kotlin FunctionN types at once, so a
 * single implementation can stand in for lambdas of differing arity. In every listed signature the
 * leading parameters are Any, followed by a b_2 and then Int parameters, with Any as the result.
 */
package app.util

import t.b_2

/**
 * Up to Function11 the signatures end in b_2 and one Int; from Function13 on they end in b_2 and
 * two Ints. Each invoke overload is chosen by argument count.
 */
interface MultiArgFunction :
Function2<b_2, Int, Any>,
Function3<Any, b_2, Int, Any>,
Function4<Any, Any, b_2, Int, Any>,
Function5<Any, Any, Any, b_2, Int, Any>,
Function6<Any, Any, Any, Any, b_2, Int, Any>,
Function7<Any, Any, Any, Any, Any, b_2, Int, Any>,
Function8<Any, Any, Any, Any, Any, Any, b_2, Int, Any>,
Function9<Any, Any, Any, Any, Any, Any, Any, b_2, Int, Any>,
Function10<Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Any>,
Function11<Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Any>,
Function13<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function14<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function15<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function16<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function17<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function18<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function19<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function20<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>,
Function21<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, b_2, Int, Int, Any>
