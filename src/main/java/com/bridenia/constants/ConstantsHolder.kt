/*
 * Empty holder class whose companion object, named DEFAULT, has no members.
 */
package com.bridenia.constants

class ConstantsHolder {
    companion object DEFAULT {

    }

}
