package com.King.Fighting;

import street.fight.arcade.FightingKing;

/**
 * Static entry points that forward to the current FightingKing instance. They throw
 * NullPointerException until its onCreate has set FightingKing.instance.
 */
public class interaction {
    public static void Menustart() {
    	FightingKing.instance.showadmobAds();
	}
    public static void gamerate() {
    	FightingKing.instance.gamerates();
	}
    public static void gamemore() {
    	FightingKing.instance.gamemores();
	}

    public static void gamepause() {
    	FightingKing.instance.showadmobAds();
	}
    public static void gameshop() {
    	FightingKing.instance.showadmobAds();
	}
    public static void gamewin() {
    	FightingKing.instance.showallads();
	}
    public static void gamelose() {
    	FightingKing.instance.showallads();
	}
    public static void gamequit() {
    	FightingKing.instance.game_exits();
	}
    /**
     * stage is ignored.
     */
    public static void levelstart(int stage) {
    	FightingKing.instance.showadmobAds();
	}
}
