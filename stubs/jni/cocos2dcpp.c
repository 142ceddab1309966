/* Stand-in for the native cocos2d-x game library libcocos2dcpp.so: empty, so that
   FightingKing's System.loadLibrary("cocos2dcpp") finds a library off the device. */
