package com.King.Fighting;

import street.fight.arcade.FightingKing;

/**
 * Static entry points that forward to the current FightingKing instance. They throw
 * NullPointerException until its onCreate has set kkks.
 */
public class interaction {
    public static void Menustart() {
    	FightingKing.kkks.showadmobAds();
	}
    public static void gamerate() {
    	FightingKing.kkks.gaaerates();
	}
    public static void gamemore() {
    	FightingKing.kkks.gamemores();
	}

    public static void gamepause() {
    	FightingKing.kkks.showadmobAds();
	}
    public static void gameshop() {
    	FightingKing.kkks.showadmobAds();
	}
    public static void gamewin() {
    	FightingKing.kkks.showallads();
	}
    public static void gamelose() {
    	FightingKing.kkks.showallads();
	}
    public static void gamequit() {
    	FightingKing.kkks.game_exits();
	}
    /**
     * stage is ignored.
     */
    public static void levelstart(int stage) {
    	FightingKing.kkks.showadmobAds();
	}
}
