/* Stand-in for the Tencent IM SDK's TIMElem (not served by any registry): the base of the parts a
 * TIMMessage is made of. */
package com.tencent;

public class TIMElem {
}
