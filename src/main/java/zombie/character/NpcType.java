package zombie.character;

/**
 * NPC kinds that Survivor's constructor branches on to choose its setup.
 */
public enum NpcType {
   GunNut,
   Kate,
   FriendlyArmed,
   Cowardly;
}
