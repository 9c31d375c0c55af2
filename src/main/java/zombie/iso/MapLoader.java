/*
 * Builds and populates the game world. loadMap parses the map file into the shared cell held in
 * map, creates a player when scripts supply none, marks buildings occupied, scatters zombies and
 * picks hiding buildings, then waits for a frame. The spawn helpers, spawnSurvivors and render all
 * read that cell, so loadMap must run before any of them. Later placement steps check the tutArea
 * zone that loadMap adds around a freshly created player. spawnSurvivors adds survivors, links
 * them through their followers lists, then ticks building alarms and the cell.
 */
package zombie.iso;

import java.io.IOException;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import zombie.SoundManager;
import zombie.action.TileAction;
import zombie.character.Appearance;
import zombie.character.AppearanceFactory;
import zombie.character.GameCharacter;
import zombie.character.NpcType;
import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.character.Zombie;
import zombie.core.FrameLimiter;
import zombie.input.MouseInput;
import zombie.world.building.Building;
import zombie.world.building.Room;
import zombie.render.RandomUtil;
import zombie.script.ScriptManager;
import zombie.script.command2.ScriptVarCheck;
import zombie.ui.GameOptions;

public class MapLoader {

    private int zombieSpawnCount = 0;
    private int npcSpawnCount = 0;
    private int spawnRadius = 5;
    private int spawnMargin = 5;
    public IsoCell map;
    /**
     * Single shared loader. loadMap and spawnSurvivors give new characters MapLoader.instance.map
     * rather than this.map, so they expect to run on this instance.
     */
    public static MapLoader instance = new MapLoader();
    /**
     * The map file name is appended straight to this prefix, so the trailing slash is required.
     */
    public static String mediaPath = "media/";
    /**
     * Passed as the second argument to TmxMapParser.load when the map is parsed.
     */
    public static boolean validateMap = true;

    /**
     * Tries count random positions in the given range on level 0. A position with no square is
     * skipped without a retry, so fewer than count zombies can appear. Each zombie starts pathing
     * toward the local player's truncated position with a random depth below 120, so the local
     * player must already exist.
     */
    public final void spawnZombies(int count, int minX, int minY, int maxX, int maxY) {
        for (int i = 0; i < count; i++) {

            int x = RandomUtil.nextIntRange(minX, maxX);
            int y = RandomUtil.nextIntRange(minY, maxY);

            GridSquare square;
            if ((square = map.getSquare(x, y, 0)) == null) {
                continue;
            }

            Zombie newZombie;
            (newZombie = new Zombie(map)).posX = x;
            newZombie.posY = y;
            newZombie.currentSquare = square;
            newZombie.pathToWithDepth((int) PlayerCharacter.localPlayer.posX, (int) PlayerCharacter.localPlayer.posY, (int) PlayerCharacter.localPlayer.posZ, false, RandomUtil.nextIntBelow(120));
            map.zombies.add(newZombie);
        }
    }

    public final void loadMap() {
        ScriptManager.instance.trigger("OnPreMapLoad");
        // A parse failure is only logged. map then keeps whatever it held before, and every step
        // below runs against that value.
        try {
            map = TmxMapParser.load(mediaPath + "test.tmx", validateMap);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(MapLoader.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(MapLoader.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MapLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        SoundManager.preloadSound("zombierand1.ogg");
        SoundManager.preloadSound("zombierand2.ogg");
        SoundManager.preloadSound("zombierand3.ogg");
        SoundManager.preloadSound("zombierand4.ogg");
        SoundManager.preloadSound("zombierand5.ogg");

        // OnPostMapLoad fires before the player check, so a handler can create the scripted Player
        // character and the default one is then skipped.
        ScriptManager.instance.trigger("OnPostMapLoad");

        ScriptVarCheck playerCheck;
        // With no scripted Player, a default player is placed on a random room square facing SE,
        // and a 30 by 30 tutArea zone is centred on it. A start at (100, 60) gives a rectangle
        // from (85, 45). The loops below keep occupied buildings and room zombies out of this
        // zone.
        if ((playerCheck = ScriptManager.instance.getScriptCharacter("Player")) == null) {
            Appearance appearance = AppearanceFactory.create();
            GridSquare start = map.pickRandomRoomSquare();
            (new PlayerCharacter(MapLoader.instance.map, appearance, start.x, start.y, start.z)).facing = IsoDirection.SE;
            map.zoneRects.add(new ZoneRect("tutArea", start.x - 15, start.y - 15, 30, 30, 0));
        }
        // Links the local player to the square under its truncated coordinates.
        // selectHidingBuildings later reads this square and its room.
        PlayerCharacter.localPlayer.currentSquare = map.getSquare((int) PlayerCharacter.localPlayer.posX, (int) PlayerCharacter.localPlayer.posY, (int) PlayerCharacter.localPlayer.posZ);

        ScriptManager.instance.getQualifiedScriptCharacter("KateAndBaldspot.RaiderShop");
        // Marks five buildings occupied by drawing a random tile of a random room. A draw that
        // lands inside tutArea does not count and is retried. A building drawn twice is counted
        // twice, so fewer than five distinct buildings may end up occupied.
        for (int i = 0; i < 5; i++) {
            int index = RandomUtil.nextIntBelow(map.buildings.size());
            Building building = (Building) map.buildings.get(index);
            GridSquare square = building.randomRoom().randomTile();
            if (!map.isInZone("tutArea", square.x, square.y)) {
                building.occupied = true;
            } else {
                i--;
            }
        }
        for (int i = 0; i < 30; i++) {
            int index = RandomUtil.nextIntBelow(map.buildings.size());
            Building building = (Building) map.buildings.get(index);
            Room room = building.randomRoom();
            // count is 1 or 2 here, then forced to 1 on two draws in three. Two zombies therefore
            // spawn with odds 1/3 × 1/2 = 1/6.
            int count = RandomUtil.nextIntBelow(2) + 1;
            if (RandomUtil.nextIntBelow(3) != 0) {
                count = 1;
            }
            // Small rooms of five tiles or fewer, occupied buildings, missing tiles and tiles
            // inside tutArea are rejected and the iteration is redone. So once the loop ends,
            // thirty groups have been placed, each on the level of its room's first tile.
            if ((room.tiles.size() <= 5) || (building.occupied)) {
                i--;
            } else {
                GridSquare square;
                if (((square = room.randomTile()) == null) || (map.isInZone("tutArea", square.x, square.y))) {
                    i--;
                } else {
                    spawnObjects(count, square.x, square.y, ((GridSquare) room.tiles.get(0)).z, 1);
                }
            }
        }
        // Ten random level-0 points, with no retry when there is no square, so at most ten
        // chasers.
        for (int i = 0; i < 10; i++) {
            GridSquare square;

            if ((square = map.getSquare(RandomUtil.nextIntBelow(map.getWidth()), RandomUtil.nextIntBelow(map.getHeight()), 0)) != null) {
                spawnChaser(1, square.x, square.y, 0, 1);
            }
        }
        ScriptVarCheck kateCheck;
        // GameOptions.story.wife is set only when the script defines this object. Otherwise it
        // keeps its previous value.
        if ((kateCheck = ScriptManager.instance.getQualifiedScriptCharacter("KateAndBaldspot.Kate")) != null) {
            GameOptions.story.wife = (Survivor) (kateCheck).target;
        }

        // Runs after the player's currentSquare has been set, which it reads.
        selectHidingBuildings();
        waitForLoad();
    }

    /**
     * Reads mouse input once, then spins until FrameLimiter.frameReady(60, true) returns true.
     */
    private static void waitForLoad() {
        MouseInput.update();
        while (!FrameLimiter.frameReady(60, true)) {
        }
    }

    public static void reset() {
    }

    public final void render() {
        map.renderVisible();
    }

    /**
     * Adds at most one survivor per call, and only when spawns are not skipped and fewer than four
     * Survivor objects are among the cell's moving objects. Building alarms and the cell update
     * run on every call either way.
     */
    public final void spawnSurvivors() {
        int survivorCount = 0;
        if (!GameOptions.instance.skipSpawns) {
            for (int j = 0; j < map.movingObjects.size(); j++) {
                if ((map.movingObjects.get(j) instanceof Survivor)) {
                    survivorCount++;
                }
            }
            if (survivorCount < 4) {
                boolean placed = false;
                // Redraws a level-0 square with coordinates 0 to 149 on each axis until it has a
                // solid floor, is neither solid nor solidtrans, and lies at least 20 Manhattan
                // tiles from the local player.
                while (!placed) {
                    placed = true;
                    GridSquare square;
                    if ((square = map.getSquare(RandomUtil.nextIntBelow(150), RandomUtil.nextIntBelow(150), 0)).properties.has(SquareFlag.solidtrans)) {
                        placed = false;
                    } else if (square.properties.has(SquareFlag.solid)) {
                        placed = false;
                    } else if (!square.properties.has(SquareFlag.solidfloor)) {
                        placed = false;
                    } else if (TileAction.manhattanDistance(square.x, square.y, PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY) < 20.0F) {
                        placed = false;
                    } else {
                        Appearance appearance = AppearanceFactory.create();
                        boolean followsPlayer = false;
                        // followsPlayer becomes true when any existing survivor already lists the
                        // local player among its followers.
                        for (int k = 0; k < square.world.movingObjects.size(); k++) {
                            if ((square.world.movingObjects.get(k) instanceof Survivor) && (((Survivor) square.world.movingObjects.get(k)).followers.contains(PlayerCharacter.localPlayer))) {
                                followsPlayer = true;
                            }
                        }
                        Survivor survivor = null;
                        if (!followsPlayer) {
                            // Without such a survivor, a GunNut with no extra item is made.
                            // Otherwise one of three types is rolled, each given an item from an
                            // 11-way roll. For example, FriendlyArmed gets an Axe on 5, 6 or 7,
                            // three chances in eleven.
                            survivor = new Survivor(NpcType.GunNut, appearance, MapLoader.instance.map, square.x, square.y, square.z);
                        } else {
                            switch (RandomUtil.nextIntBelow(3)) {
                                case 0:
                                    survivor = new Survivor(NpcType.FriendlyArmed, appearance, MapLoader.instance.map, square.x, square.y, square.z);
                                    switch (RandomUtil.nextIntBelow(11)) {
                                        case 2:
                                        case 3:
                                            survivor.inventory.addItemByType("Base.Plank");
                                            break;
                                        case 4:
                                            survivor.inventory.addItemByType("Base.BaseballBatNails");
                                            break;
                                        case 5:
                                        case 6:
                                        case 7:
                                            survivor.inventory.addItemByType("Base.Axe");
                                            break;
                                        case 8:
                                        case 9:
                                            survivor.inventory.addItemByType("Base.BaseballBat");
                                            break;
                                        case 10:
                                            survivor.inventory.addItemByType("Base.Shotgun");
                                            survivor.inventory.addItemByType("Base.ShotgunShells");
                                            break;
                                        case 0:
                                        case 1:
                                            survivor.inventory.addItemByType("Base.Hammer");
                                    }
                                    break;
                                case 1:
                                    survivor = new Survivor(NpcType.Cowardly, appearance, MapLoader.instance.map, square.x, square.y, square.z);
                                    switch (RandomUtil.nextIntBelow(11)) {
                                        case 1:
                                            survivor.inventory.addItemByType("Base.Pop");
                                            break;
                                        case 2:
                                            survivor.inventory.addItemByType("Base.Crisps");
                                            break;
                                        case 3:
                                            survivor.inventory.addItemByType("Base.Apple");
                                            break;
                                        case 4:
                                            survivor.inventory.addItemByType("Base.Nails");
                                            break;
                                        case 5:
                                        case 6:
                                        case 7:
                                            survivor.inventory.addItemByType("Base.Plank");
                                            break;
                                        case 8:
                                        case 9:
                                            survivor.inventory.addItemByType("Base.Hammer");
                                            break;
                                        case 10:
                                            survivor.inventory.addItemByType("Base.ShotgunShells");
                                            break;
                                        case 0:
                                            survivor.inventory.addItemByType("Base.Chicken");
                                    }
                                    break;
                                case 2:
                                    survivor = new Survivor(NpcType.GunNut, appearance, MapLoader.instance.map, square.x, square.y, square.z);
                                    switch (RandomUtil.nextIntBelow(11)) {
                                        case 4:
                                            survivor.inventory.addItemByType("Base.BaseballBatNails");
                                            break;
                                        case 5:
                                        case 6:
                                        case 7:
                                            survivor.inventory.addItemByType("Base.Axe");
                                            break;
                                        case 8:
                                        case 9:
                                            survivor.inventory.addItemByType("Base.BaseballBat");
                                            break;
                                        case 10:
                                            survivor.inventory.addItemByType("Base.Shotgun");
                                            survivor.inventory.addItemByType("Base.ShotgunShells");
                                            break;
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                            survivor.inventory.addItemByType("Base.Hammer");
                                    }
                                    break;
                            }
                        }
                        survivor.initialized = true;

                        // While nobody follows the player yet, the new survivor does.
                        if (!followsPlayer) {
                            survivor.followers.add(PlayerCharacter.localPlayer);
                        }

                        // placed is already true, so continue leaves the placement loop. A
                        // non-Cowardly survivor spawned while someone follows the player therefore
                        // skips the linking below two times in three.
                        if ((RandomUtil.nextIntBelow(3) != 0) && (followsPlayer) && (survivor.npcBehavior.type != NpcType.Cowardly)) {
                            continue;
                        }
                        // Otherwise every other survivor in the new survivor's world is added to
                        // its followers.
                        for (int m = 0; m < square.world.movingObjects.size(); m++) {
                            if ((square.world.movingObjects.get(m) instanceof Survivor)) {
                                if ((GameCharacter) square.world.movingObjects.get(m) != survivor) {
                                    survivor.followers.add((GameCharacter) square.world.movingObjects.get(m));
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int j = 0; j < map.buildings.size(); j++) {
            ((Building) map.buildings.get(j)).updateAlarm();
        }

        map.update();
    }

    /**
     * Stacks count zombies on the single square (x, y, z). Each targets its own spawn point,
     * avoids buildings and is flagged as having left one. When there is no square, nothing spawns,
     * yet count is still returned.
     */
    private int spawnObjects(int count, int x, int y, int z, int mode) {
        for (int i = 0; i < count; i++) {

            GridSquare square;
            if ((square = map.getSquare(x, y, z)) != null) {
                Zombie newZombie = new Zombie(map);
                newZombie.posX = x;
                newZombie.posY = y;
                newZombie.posZ = z;
                newZombie.targetX = x;
                newZombie.targetY = y;
                newZombie.currentSquare = square;
                newZombie.avoidsBuildings = true;
                newZombie.leftBuilding = true;

                map.zombies.add(newZombie);
            }
        }

        return count;
    }

    /**
     * Places one chasing zombie at (x, y) on level 0, targeting its spawn point. The loop body
     * runs once, and 1 is returned whether or not a square existed.
     */
    private int spawnChaser(int count, int x, int y, int z, int mode) {
        for (int i = 0; i <= 0; i++) {
            GridSquare square;
            if ((square = map.getSquare(x, y, 0)) != null) {
                Zombie newZombie = new Zombie(map);
                newZombie.posX = x;
                newZombie.posY = y;
                newZombie.posZ = 0.0F;
                newZombie.targetX = x;
                newZombie.targetY = y;
                newZombie.chasing = true;
                newZombie.currentSquare = square;
                newZombie.avoidsBuildings = true;

                map.zombies.add(newZombie);
            }
        }

        return 1;
    }

    /**
     * Draws seven distinct buildings at random, skipping the one that holds the player's room and
     * any not accessible; registerItems clears accessible for buildings with a shop room. Nothing
     * happens when the player has no square or room. The loop ends only once seven such buildings
     * are drawn, so the cell needs at least seven eligible ones.
     */
    private void selectHidingBuildings() {
        boolean eligible;
        Building building;
        Stack chosen = new Stack();
        int remaining = 7;
        if (PlayerCharacter.localPlayer.currentSquare == null) {
            return;
        }
        if (PlayerCharacter.localPlayer.currentSquare.room == null) {
            return;
        }
        while (remaining > 0) {
            eligible = true;
            building = (Building) map.buildings.get(RandomUtil.nextIntBelow(map.buildings.size()));
            // Linear scan of the buildings already chosen, so a repeat draw is rejected.
            for (int j = 0; j < chosen.size(); j++) {
                if (((Building) chosen.get(j)) == building) {
                    eligible = false;
                }
            }
            if ((PlayerCharacter.localPlayer.currentSquare.room.building == building) || (!building.accessible)) {
                eligible = false;
            }
            if (eligible) {
                remaining--;
                chosen.add(building);
            }
        }
    }
}
