package zombie.character.idle;

import zombie.behavior.tactics.WanderFast;
import zombie.behavior.tactics.WanderSlow;
import zombie.character.NpcBehavior;
import zombie.character.Survivor;

public final class IdleStartSetup extends NpcBehavior {
	
	@Override
    public final int getMinRange() {
	  return 10;
	}

    @Override
    public final int getMaxRange() {
	  return 1;
	
    }
	
	/**
	 * needsSelector is set up before it is attached, and it is added as the last child, after WanderFast.
	 */
	@Override
	public final void attach(final Survivor survivor) {
		survivor.needsSelector.addEntry("IdleBoredom", 0.0F, 0.6F, 0.000001F, new WanderSlow()); 
		survivor.sequence.addChild(new WanderFast());
		survivor.sequence.addChild(survivor.needsSelector);
	}
}
