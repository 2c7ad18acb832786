/*
 * Connects the game's native bonus and score state to the OpenFeint achievement and leaderboard
 * services. Each time the dashboard appears for a logged-in user, every native bonus flag that
 * reads 1 is mapped to an achievement and unlocked. The native score is submitted to one
 * leaderboard unless it reads -1. Successful calls report back through the native "submitted"
 * setters. Failed calls report nothing to native code.
 */
package com.gallavel.altwar;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;

class CustomOpenFeintDelegate extends OpenFeintDelegate {
	
	/**
	 * Maps ids 1 to 16 onto a fixed achievement string each and, on success, reports native index
	 * id - 1. For example, id 5 unlocks "1028002" and then calls nativeSetBonusSubmited(4). Any id
	 * outside 1 to 16 matches no branch and does nothing. Each call starts its own asynchronous
	 * unlock, so callbacks may arrive in any order and after this method returns.
	 */
	static void unlockAchievement(int id)
	{
		if (id == 1)
		{
			new Achievement("1027962").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					// Runs whether newUnlock is true or false, so an achievement that was already
					// unlocked is still reported to native code as submitted.
					nativeSetBonusSubmited(0);
				} 
				// A failed unlock leaves the native side untouched, so the bonus is not marked as
				// submitted here.
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 2)
		{
			new Achievement("1027972").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(1);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 3)
		{
			new Achievement("1027982").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(2);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 4)
		{
			new Achievement("1027992").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(3);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 5)
		{
			new Achievement("1028002").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(4);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 6)
		{
			new Achievement("1028012").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(5);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 7)
		{
			new Achievement("1028022").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(6);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 8)
		{
			new Achievement("1028032").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(7);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 9)
		{
			new Achievement("1028042").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(8);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 10)
		{
			new Achievement("1028052").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(9);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 11)
		{
			new Achievement("1028062").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(10);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 12)
		{
			new Achievement("1028072").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(11);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 13)
		{
			new Achievement("1028082").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(12);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 14)
		{
			new Achievement("1028092").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(13);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 15)
		{
			new Achievement("1028102").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(14);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
		else if (id == 16)
		{
			new Achievement("1028112").unlock(new Achievement.UnlockCB() {
				@Override
				public void onSuccess(boolean newUnlock) {
					nativeSetBonusSubmited(15);
				} 
				@Override
				public void onFailure(String exceptionMessage)
				{
				}
	        });
		}
	}
	
	@Override
    public void onDashboardAppear() {
        // With no logged-in user, neither achievements nor the score are sent.
        if (!OpenFeint.isUserLoggedIn())
        {
                return;
        }
        // Native bonus indices run 0 to 15 while unlockAchievement takes 1 to 16, so index 3 is
        // sent as unlockAchievement(4).
        for (int i = 0; i < 16; i++) 
        {
        	// Only a flag equal to exactly 1 triggers an unlock; 0 or any other value is skipped.
        	if (nativeGetBonus(i) == 1) {
        		unlockAchievement(i + 1); 
        	}
        }
        // -1 is treated as "no score". Any other value, including 0 and other negatives, is
        // submitted.
        if (nativeGetScore() != -1)
        {
	     Leaderboard l = new Leaderboard("777076");
	     Score scr = new Score(nativeGetScore());
	     scr.submitTo(l, new Score.SubmitToCB() {

			  @Override
			 public void onSuccess(boolean newHighScore) {
			 		// Reported as submitted whether or not the score is a new high score; a failed
			 		// submission reports nothing.
			 		nativeSetScoreSubmited();
	       } 
	           @Override
	          public void onFailure(String exceptionMessage) {
	       
	       }
	        });
         }
        
    }
	

	
    /**
     * Login, logout and dashboard-close events need no action here.
     */
    @Override
    public void userLoggedIn(CurrentUser user) {}

    @Override
    public void userLoggedOut(User formerCurrentUser) {}

    @Override
    public void onDashboardDisappear() {}
    
    /**
     * Implemented in the "moob" native library loaded by DemoActivity; they read and clear the
     * game's pending bonus and score state.
     */
    private static native int nativeGetBonus(int id);
    private static native void nativeSetBonusSubmited(int id);
    private static native int nativeGetScore();
    private static native void nativeSetScoreSubmited();
}
