/*
 * Loads shared sprite sheets and animation tables for up to 13 enemy kinds from .spt resources,
 * then runs a per-kind behaviour for each enemy on every tick. loadSprites must have filled a
 * kind's slot before any enemy of that kind is updated or drawn, because update and draw index the
 * static spriteSheets and animationSets arrays by kind. configure sets the position and the
 * per-kind parameters and leaves the enemy idle. Each tick, update steers the enemy, fires through
 * the shared Scenery, moves it and advances its animation, and draw picks the current frame,
 * records its size and draws it centred on the position. The state values set by setIdle,
 * setFiring, resetAnimation, startExplosion and die decide what happens when an animation ends,
 * and state 10 makes update and draw skip the enemy.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each instance holds its own position, timers and state, but the sprite sheets and animation
 * tables are static, so one loadSprites call serves every enemy of the kinds it loaded.
 */
public final class Enemy extends Sprite
{
    /**
     * Only stores the scenery; position, kind and timing stay unset until configure is called.
     */
    public Enemy(Scenery s)
    {
        // The scenery supplies the view bounds, scroll speed, stage and player position that
        // update reads, and it receives every bullet, projectile and effect this enemy spawns.
        scenery = s;
    }
    /**
     * Each bit of bitmap selects one kind: 0x01 fills slot 6, 0x02 slot 1, 0x04 slot 2, 0x08 slot
     * 3, 0x10 slot 4, 0x20 slot 5, 0x40 slot 7, 0x80 slot 8, 0x100 slot 9, 0x200 slot 10, 0x400
     * slot 11, 0x800 slot 12 and 0x1000 slot 13, so bitmap 0x0A loads slots 1 and 3. The slot
     * number is the kind value that configure, update and draw use as an index, so an enemy whose
     * kind was never loaded reaches a null slot on its first update or draw.
     */
    public final void loadSprites(int bitmap) throws Exception
    {
        try
        {
            // The arrays are created only on the first call. Later calls with other bits therefore
            // add slots without clearing the ones already loaded. This method never fills slot 0.
            if (spriteSheets == null)
                spriteSheets = new SpriteSheet[14];
            // Both arrays have 14 entries, so kinds 1 to 13 can be used directly as indexes.
            if (animationSets == null)
                animationSets = new AnimationTable[14];
            //landrobot
            if ((bitmap & 0x01) == 0x01)
            {
                // The sheet is built inside an anonymous initializer, and the array element is
                // assigned only after that initializer finishes. If reading fails, the exception
                // leaves loadSprites and the slot keeps whatever it held before.
                spriteSheets[6] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "en_landrobot";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            // Only the bytes that readBuffer places in this 2000-byte buffer reach
                            // createImage, so the header and the image data together have to fit
                            // within it.
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            // The first two bytes are the lengths of two header sections, and the
                            // embedded image starts after both. With buffer[0] = 40 and buffer[1]
                            // = 25, the image begins at offset 67 and spans bufferSize - 67 bytes.
                            // Masking with 0xff keeps byte values of 128 or more positive.
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            // If the bytes do not decode, or if the offset and length fall outside
                            // the buffer, createImage throws and the catch below rewraps the
                            // exception with the resource name.
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            // The resource is opened a second time so the frame table can be read
                            // from the start with readByte, instead of parsing it out of the
                            // buffer.
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            // After byte 0 is read as l, skipping l + 1 bytes puts the reader at
                            // offset l + 2, the start of the second section, which begins with the
                            // frame count. With l = 40, the count is read at offset 42.
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            // The four arrays share one frame count, so every frame index stored
                            // in the animation table must be below it for draw to find a
                            // rectangle.
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            // Each frame record is four bytes: source x, source y, width and
                            // height. Together they give the rectangle that draw copies from the
                            // sheet image.
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            // The message joins the cause's text with the resource name, so a
                            // failed load reports which file broke it.
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "en_landrobot" + ".spt");
                        }
                    }
                };
                // The animation table reads the first header section of the same file, which lies
                // between the two length bytes and the frame table.
                animationSets[6] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("en_landrobot") + ".spt");
                            
                            // Skipping the two length bytes puts the reader at offset 2. There the
                            // section holds the row count l, then the number of animations per
                            // row, frs.
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            // The table has three levels: row, then animation, then a frame list
                            // of varying length. draw reads only row 0, choosing the animation by
                            // the animation field and the position in the list by frame.
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    // Each frame list begins with its own length, so animations in
                                    // one row can differ in length. update treats frame + 1 equal
                                    // to this length as the last frame.
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        // Each entry is three bytes: an index into the sheet's
                                        // frame arrays, followed by an x offset and a y offset.
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        // Offsets are stored as single bytes and mapped to the
                                        // range -128 to 127. A stored 250 becomes -6, and 5 stays
                                        // 5.
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            // Unlike the sheet loader, this message drops the cause's text and
                            // reports only the resource name.
                            throw new Exception("Error loading animation library: " + ("en_landrobot"));
                        }
                    }
                };
            }
            //eagle
            if ((bitmap & 0x02) == 0x02)
            {
                // Bit 0x02 fills slot 1, the eagle kind, from en_eagle.spt. The file layout is the
                // same as for slot 6: two length bytes, animation section, frame rectangles, then
                // image data.
                spriteSheets[1] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "en_eagle";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            // For the eagle file the image offset is likewise the sum of both
                            // section lengths plus the two length bytes themselves.
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "en_eagle" + ".spt");
                        }
                    }
                };
                // The eagle's frame-list lengths decide how often update wraps its frame back to 0
                // while it is idle, because idle state 9 loops the animation.
                animationSets[1] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("en_eagle") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    // A zero length gives an empty frame list. draw would then
                                    // have no entry at index 0, so every animation that an enemy
                                    // can show needs at least one frame.
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("en_eagle"));
                        }
                    }
                };
            }
            //landrobot
            if ((bitmap & 0x01) == 0x01)
            {
                // Bit 0x01 is tested a second time here, and slot 6 is built again from
                // en_landrobot.spt. This replaces the sheet created by the first landrobot block
                // earlier in the same call.
                spriteSheets[6] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "en_landrobot";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "en_landrobot" + ".spt");
                        }
                    }
                };
                // This table likewise replaces the one from the first landrobot block, so slot 6
                // ends up holding the objects from this pass.
                animationSets[6] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("en_landrobot") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("en_landrobot"));
                        }
                    }
                };
            }
            //smallzep
            if ((bitmap & 0x04) == 0x04)
            {
                // Bit 0x04 fills slot 2, the small zeppelin kind, from en_smallzep.spt.
                spriteSheets[2] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "en_smallzep";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "en_smallzep" + ".spt");
                        }
                    }
                };
                // The small zeppelin has no end-of-animation handling of its own: while idle its
                // animation simply loops from frame 0.
                animationSets[2] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("en_smallzep") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("en_smallzep"));
                        }
                    }
                };
            }
            //gun
            if ((bitmap & 0x08) == 0x08)
            {
                // Bit 0x08 fills slot 3, the gun kind, from en_gun.spt.
                spriteSheets[3] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "en_gun";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "en_gun" + ".spt");
                        }
                    }
                };
                // For the gun, the length of the animation-0 frame list sets how many ticks it
                // stays in state 17 after a shot before update returns it to idle.
                animationSets[3] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("en_gun") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("en_gun"));
                        }
                    }
                };
            }
            //waterrobot
            if ((bitmap & 0x10) == 0x10)
            {
                // Bit 0x10 fills slot 4, the water robot kind, from en_waterrobot.spt.
                spriteSheets[4] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "en_waterrobot";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "en_waterrobot" + ".spt");
                        }
                    }
                };
                // The water robot's table is read the same way as the other tables: row count,
                // then animations per row, then a length-prefixed list of three-byte entries.
                animationSets[4] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("en_waterrobot") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("en_waterrobot"));
                        }
                    }
                };
            }
            //mine
            if ((bitmap & 0x20) == 0x20)
            {
                // Bit 0x20 fills slot 5, the mine kind, from en_mine.spt. The mine has no branch
                // in update, so only its animation and its velocities change it.
                spriteSheets[5] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "en_mine";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "en_mine" + ".spt");
                        }
                    }
                };
                // The mine's animation loops while it is idle and plays once when startExplosion
                // sets state 11, after which update calls die.
                animationSets[5] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("en_mine") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("en_mine"));
                        }
                    }
                };
            }
            //wbot
            if ((bitmap & 0x80) == 0x80)
            {
                // Bit 0x80 fills slot 8 from bo_wbot.spt. The slot-numbering blocks do not run in
                // bit order, but each writes only its own slot, so the order between different
                // bits has no effect.
                spriteSheets[8] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "bo_wbot";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                // Widths read here become frameWidth in draw. The kind-8 behaviour
                                // in update divides by that width when it scatters its
                                // projectiles.
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "bo_wbot" + ".spt");
                        }
                    }
                };
                // Slot 8's animation-0 frame list is the one played during the boss explosion. Its
                // last frame is where update repeats the bursts until health runs out.
                animationSets[8] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("bo_wbot") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("bo_wbot"));
                        }
                    }
                };
            }
            //lbot
            if ((bitmap & 0x100) == 0x100)
            {
                // Bit 0x100 fills slot 9 from bo_lbot.spt.
                spriteSheets[9] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "bo_lbot";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "bo_lbot" + ".spt");
                        }
                    }
                };
                // The kind-9 table is loaded the same way; update checks its current frame-list
                // length every tick to detect the last frame.
                animationSets[9] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("bo_lbot") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("bo_lbot"));
                        }
                    }
                };
            }
            //base
            if ((bitmap & 0x800) == 0x800)
            {
                // Bit 0x800 fills slot 12 from bo_base.spt, ahead of the 0x40 and 0x400 blocks
                // that follow.
                spriteSheets[12] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "bo_base";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "bo_base" + ".spt");
                        }
                    }
                };
                // Offsets for slot 12 use the same mapping of stored bytes to -128 to 127 as every
                // other table.
                animationSets[12] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("bo_base") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("bo_base"));
                        }
                    }
                };
            }
            //zepp
            if ((bitmap & 0x40) == 0x40)
            {
                // Bit 0x40 fills slot 7 from bo_zepp.spt.
                spriteSheets[7] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "bo_zepp";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "bo_zepp" + ".spt");
                        }
                    }
                };
                // Slot 7's table is read with the same nested loop: l rows, frs animations per
                // row, one length-prefixed frame list each.
                animationSets[7] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("bo_zepp") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("bo_zepp"));
                        }
                    }
                };
            }
            //nrec
            if ((bitmap & 0x400) == 0x400)
            {
                // Bit 0x400 fills slot 11 from bo_nrec.spt.
                spriteSheets[11] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "bo_nrec";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "bo_nrec" + ".spt");
                        }
                    }
                };
                // Like every other boss kind, kind 11 shows the frames of row 0 only.
                animationSets[11] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("bo_nrec") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("bo_nrec"));
                        }
                    }
                };
            }
            //rckt
            if ((bitmap & 0x200) == 0x200)
            {
                // Bit 0x200 fills slot 10 from bo_rckt.spt.
                spriteSheets[10] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "bo_rckt";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "bo_rckt" + ".spt");
                        }
                    }
                };
                // Kind 10 has no behaviour branch of its own, so this table and its smoke
                // thresholds are all that make it change on screen.
                animationSets[10] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("bo_rckt") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("bo_rckt"));
                        }
                    }
                };
            }
            //airbase
            if ((bitmap & 0x1000) == 0x1000)
            {
                // Bit 0x1000 fills slot 13 from a resource named airbase without the en_ or bo_
                // prefix.
                spriteSheets[13] = new SpriteSheet() {
                    {
                        try
                        {
                            String sff = "airbase";
                            ResourceReader s = new ResourceReader(sff + ".spt");
                            byte[] buffer = new byte[2000];
                            int bufferSize = s.readBuffer(buffer);
                            int skip = (buffer[0] & 0xff)+(buffer[1] & 0xff) + 2;
                            image = Image.createImage(buffer, skip, bufferSize - skip);
                            image.getWidth();
                            image.getHeight();
                            s.close();
                            s = new ResourceReader(sff + ".spt");
                            int l = s.readByte();
                            s.skipBytes(l + 1);
                            int frames = s.readByte();
                            srcX = new int[frames];
                            srcY = new int[frames];
                            width = new int[frames];
                            height = new int[frames];
                            
                            for (int i = 0; i < frames; i++)
                            {
                                srcX[i] = s.readByte();
                                srcY[i] = s.readByte();
                                width[i] = s.readByte();
                                height[i] = s.readByte();
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception(e.toString() + "                               " + "~Error at GLib:~" + "airbase" + ".spt");
                        }
                    }
                };
                // The airbase keeps its frame fixed in update, so usually only the first entries
                // of its frame lists are shown. resetAnimation is the place that puts it back to
                // frame 0.
                animationSets[13] = new AnimationTable() {
                    {
                        try
                        {
                            ResourceReader s;
                            int indices;
                            s = new ResourceReader(("airbase") + ".spt");
                            
                            s.skipBytes(2);
                            int l = s.readByte();
                            int frs = s.readByte();
                            frameIndices = new int[l][][];
                            offsetX = new int[l][][];
                            offsetY = new int[l][][];
                            
                            for(int i = 0; i < l; i++)
                            {
                                frameIndices[i] = new int[frs][];
                                offsetX[i] = new int[frs][];
                                offsetY[i] = new int[frs][];
                                for (int j = 0; j < frs; j++)
                                {
                                    indices = s.readByte();
                                    frameIndices[i][j] = new int[indices];
                                    offsetX[i][j] = new int[indices];
                                    offsetY[i][j] = new int[indices];
                                    
                                    for (int k = 0; k < indices; k++)
                                    {
                                        frameIndices[i][j][k] = s.readByte();
                                        int dx = s.readByte();
                                        int dy = s.readByte();
                                        offsetX[i][j][k] = (dx < 128)?dx:dx-256;
                                        offsetY[i][j][k] = (dy < 128)?dy:dy-256;
                                    }
                                }
                            }
                            s.close();
                        } catch (Exception e)
                        {
                            throw new Exception("Error loading animation library: " + ("airbase"));
                        }
                    }
                };
            }
        } catch (Exception e)
        {
            // Any exception from a block is rethrown unchanged. Slots filled by blocks that ran
            // earlier in this call stay assigned.
            throw e;
        }
    }
    /**
     * Velocities, fireInterval and isAggressive are reset first, so a case changes only what
     * differs from the defaults 0, 20 and false. health is not reset here: kinds 1 to 6 and 11
     * keep whatever value the field already had, which is 20 for a new instance. A kind with no
     * case keeps the previous speed.
     */
    public final void configure(int x, int y, int type)
    {
        kind = type;
        posX = x;
        posY = y;
        // timer starts at 1, and the kinds that count it increment before testing. The eagle, with
        // fireInterval 10, therefore reaches 10 on its ninth update and fires then if its other
        // conditions hold.
        timer = 1;
        velocityY = 0;
        velocityX = 0;
        fireInterval = 20;
        isAggressive = false;
        switch (kind)
        {
            case 1:
                velocityY = 3;//eagle
                fireInterval = 10;
                isAggressive = true;
                speed = 9;
                break;
            case 2:
                fireInterval = 10;//smallzep
                speed = 30;
                isAggressive = true;
                break;
            case 3:
                fireInterval = 20;//gun
                speed = 10;
                break;
            case 4:
                fireInterval = 10;//waterrobot
                isAggressive = true;
                speed = 10;
                // The water robot gets a downward velocity only when the scenery is not scrolling.
                // update never changes velocityY for this kind, so the value chosen here lasts.
                if (0 == scenery.scrollSpeed)
                    velocityY = 5;
                break;
            case 5:
                // The mine and the airbase set fireInterval to 0. This works only because update
                // never takes a remainder by fireInterval for kinds 5 and 13; adding such a test
                // for them would throw ArithmeticException.
                fireInterval = 0;//mine
                isAggressive = true;
                speed = 20;
                break;
            case 6:
                fireInterval = 30;//landrobot
                speed = 45;
                break;
            case 11:
                fireInterval = 20;//boss nrec
                isAggressive = true;
                speed = 1000;
                break;
            case 12:
                // For boss kinds, update decrements health once per tick after the explosion
                // animation ends. A health of 30 therefore gives 31 bursts before die. Kind 11
                // sets no health here and keeps the field's value.
                health = 30;//boss base
                fireInterval = 20;
                speed = 800;
                break;
            case 13:
                health = 30;//airbase
                fireInterval = 0;
                speed = 150;
                break;
            case 7:
                health = 30;//boss zepp
                fireInterval = 20;
                isAggressive = true;
                speed = 600;
                break;
            case 8:
                health = 30;//boss wbot
                fireInterval = 20;
                speed = 800;
                break;
            case 9:
                health = 30;//boss lbot
                fireInterval = 15;
                isAggressive = true;
                speed = 500;
                break;
            case 10:
                health = 30;//boss rocket
                fireInterval = 20;
                speed = 1500;
                break;
        }
        // initialDuration keeps the starting speed, so update can compare the current speed
        // against half, a third and a quarter of it for the boss smoke effects.
        initialDuration = speed;
        // setIdle leaves the enemy in state 9 with animation and frame at 0, so the first update
        // starts from the first frame.
        setIdle();
    }
    /**
     * Runs one tick. In state 10 everything is skipped except the prevX and prevY copy. Otherwise
     * the kind's branch sets velocities and may fire, the position moves, bosses may smoke, and
     * the animation either advances or resolves its end according to the state. The kind's slot
     * must already be loaded.
     */
    public final void update()
    {
        if (state != 10)
        {
            // The last-frame test is taken before the branch runs, using row 0 and the current
            // animation. A branch that changes animation or frame must recompute it, as the gun
            // branch does.
            boolean atLastFrame = (frame + 1 == animationSets[kind].frameIndices[0][animation].length);
            
            switch (kind)
            {
// ===================== AI for kind = eagle ============================
                case 1:
                    velocityX = 0;
                    // velocityX is cleared each tick and the eagle always moves down: 5 per tick
                    // while the scenery is still, otherwise one more than the scroll speed's
                    // magnitude, so a scroll speed of -3 gives 4.
                    if (0 == scenery.scrollSpeed)
                        velocityY = 5;
                    else velocityY = Math.abs(scenery.scrollSpeed) + 1;
                    timer++;
                    // A shot needs a stage above 0 other than 4, or stage 0 with the player's posY
                    // no greater than 1066. timer must equal fireInterval exactly, and the eagle
                    // must be in the upper half of the view. Resetting timer to 0 after a shot
                    // spaces the shots 10 updates apart.
                    if ((scenery.stage > 0 && scenery.stage != 4 || scenery.stage == 0 && scenery.player.posY <= 1066) && timer == fireInterval && posY < scenery.viewY + scenery.viewHeight / 2)
                    {
                        scenery.fireBullet(posX, posY);
                        timer = 0;
                    }
                    break;
// ===================== AI for kind = smallzep =========================
                case 2:
                    // Steers toward the horizontal centre of the view with a 6-pixel band on each
                    // side. Inside the band velocityX keeps its previous value, so the zeppelin
                    // drifts on until it crosses the far edge. With viewWidth 176 it turns left
                    // beyond offset 94 and right below 82.
                    if (posX - scenery.viewX > scenery.viewWidth / 2 + 6)
                        velocityX = -2;
                    if (posX - scenery.viewX < scenery.viewWidth / 2 - 6)
                        velocityX = 2;
                    // Shoots only while inside the view and in its upper half, with roughly a
                    // one-in-fireInterval chance per tick: the absolute remainder of a random int
                    // by 10 is 0 for about a tenth of values.
                    if (posY > scenery.viewY && posY < scenery.viewY + scenery.viewHeight && posX > scenery.viewX && posX < scenery.viewX + scenery.viewWidth && posY < scenery.viewY + scenery.viewHeight / 2 && Math.abs(random.nextInt() % fireInterval) == 0)
                        scenery.fireBullet(posX, posY);
                    break;
// ===================== AI for kind = gun ==============================
                case 3:
                    timer++;
                    if (timer == fireInterval)
                    {
                        timer = 0;
                        // setFiring puts the gun in state 17 starting at frame 0. When that
                        // animation reaches its last frame, the end-of-animation switch returns
                        // the gun to idle.
                        setFiring();
                        scenery.fireBullet(posX, posY);
                        // This is recomputed because setFiring reset frame to 0. The value taken
                        // before the shot could otherwise trigger the end-of-animation handling on
                        // this same tick.
                        atLastFrame = (frame + 1 == animationSets[kind].frameIndices[0][animation].length);
                    }
                    break;
// ===================== AI for kind = waterrobot =======================
                case 4:
                    timer++;
                    // The water robot uses the same centring band and the same random fire rule as
                    // kind 2, with fireInterval 10.
                    if (posX - scenery.viewX > scenery.viewWidth / 2 + 6)
                        velocityX = -2;
                    if (posX - scenery.viewX < scenery.viewWidth / 2 - 6)
                        velocityX = 2;
                    if (posY > scenery.viewY && posY < scenery.viewY + scenery.viewHeight && posX > scenery.viewX && posX < scenery.viewX + scenery.viewWidth && posY < scenery.viewY + scenery.viewHeight / 2 && Math.abs(random.nextInt() % fireInterval) == 0)
                        scenery.fireBullet(posX, posY);
                    break;
// ===================== AI for kind = landrobot ========================
                case 6:
                    timer++;
                    // Unlike the eagle, this test uses >=. timer keeps growing while the robot is
                    // in the lower half, so it fires as soon as it reaches the upper half. The
                    // shot goes through fireProjectile with type 1, not through fireBullet.
                    if (posY < scenery.viewY + scenery.viewHeight / 2 && timer >= fireInterval)
                    {
                        scenery.fireProjectile(posX, posY, 1);
                        timer = 0;
                    }
                    break;
// ===================== AI for kind = airbase ==========================
                case 13:
                    // The airbase is pinned 5 pixels above the bottom of the view every tick. Its
                    // velocities stay 0, so the move added afterwards leaves it there.
                    posY = scenery.viewY + scenery.viewHeight - 5;
                    break;
// ===================== AI for kind = base =============================
                case 12:
                    // Kinds 12 and 7 fire with a one-in-20 chance per tick and stop once
                    // startExplosion has set state 11.
                    if (Math.abs(random.nextInt() % fireInterval) == 0 && state != 11)
                        scenery.fireBullet(posX, posY);
                    break;
// ===================== AI for kind = boss zepp ========================
                case 7:
                    if (Math.abs(random.nextInt() % fireInterval) == 0 && state != 11)
                        scenery.fireBullet(posX, posY);
                    break;
// ===================== AI for kind = boss wbot ========================
                case 8:
                    // Three independent draws give separate chances for a centred type-1
                    // projectile and for offset type-4 and type-8 projectiles. The offset is
                    // (random % frameWidth) / 4 or / 3, so with a 48-pixel frame the type-4 shot
                    // lands within 11 pixels either side. draw must already have set frameWidth,
                    // since a width of 0 makes the remainder throw ArithmeticException.
                    if (Math.abs(random.nextInt() % fireInterval) == 0 && state != 11)
                        scenery.fireProjectile(posX, posY, 1);
                    if (Math.abs(random.nextInt() % fireInterval) == 1 && state != 11)
                        scenery.fireProjectile(posX + random.nextInt() % getFrameWidth()/4, posY, 4);
                    if (Math.abs(random.nextInt() % fireInterval) == 2 && state != 11)
                        scenery.fireProjectile(posX + random.nextInt() % getFrameWidth()/3, posY, 8);
                    // The boss follows the player horizontally with a 10-pixel dead zone. The break
                    // skips the left-hand test once a move to the right has been chosen.
                    if (scenery.player.posX > posX + 10 && state != 11)
                    {
                        velocityX = 1;
                        break;
                    }
                    // This left-hand move does not check state 11, and velocityX keeps its last
                    // value while the player stays within 10 pixels.
                    if (scenery.player.posX < posX - 10)
                        velocityX = -1;
                    break;
// ===================== AI for kind = boss lbot ========================
                case 9:
                    timer++;
                    // Because velocityX is cleared every tick, this boss stops when the player is
                    // within 10 pixels and otherwise moves 2 pixels toward the player. Only the
                    // rightward move checks state 11.
                    velocityX = 0;
                    if (scenery.player.posX > posX + 10 && state != 11)
                        velocityX = 2;
                    else if (scenery.player.posX < posX - 10)
                        velocityX = -2;
                    // One successful draw fires two bullets from the same point on the same tick.
                    if (Math.abs(random.nextInt() % fireInterval) == 0 && state != 11)
                    {
                        scenery.fireBullet(posX, posY);
                        scenery.fireBullet(posX, posY);
                    }
                    // The projectile needs timer above 7 (15 / 2 in integer division), a random
                    // remainder of exactly 7, and the player within 20 pixels either side. Firing
                    // resets timer, which forces at least 8 ticks between these shots.
                    if (timer > fireInterval/2 && Math.abs(random.nextInt() % fireInterval) == fireInterval/2 && scenery.player.posX > posX - 20 && scenery.player.posX < posX + 20 && state != 11)
                    {
                        scenery.fireProjectile(posX, posY, 1);
                        timer = 0;
                    }
                    break;
// ===================== AI for kind = boss rocket ======================
                case 10:
                    // The rocket boss has no per-tick behaviour. It only moves by its velocities
                    // and shares the boss smoke and explosion handling below.
                    break;
// ===================== AI for kind = boss nrec ========================
                case 11:
                    // While the scenery is still, this boss rises 4 pixels per tick. While it
                    // scrolls, the boss is held 8 pixels below the top of the view, and any
                    // velocityY left from a still phase is added after that.
                    if (0 == scenery.scrollSpeed)
                        velocityY = -4;
                    else posY = scenery.viewY + 8;
                    break;
            }
            // The move is applied after the branch, so velocities set above take effect on this
            // same tick.
            posY += velocityY;
            posX += velocityX;
            
            //bosses
            if ((kind >= 7) && (speed > 0))
            {
                // The test passes for even random ints, positive or negative, so about half of
                // ticks may spawn smoke. Each threshold adds one more effect as speed falls below
                // it: the zeppelin boss, with initialDuration 600, smokes at 300, 200 and 150 and
                // below. The airbase, kind 13, is also included.
                if (random.nextInt()%2 == 0)
                {
                    if (speed <= initialDuration/2)
                        scenery.spawnEffect(posX + 12, posY, 3);
                    if (speed <= initialDuration/3)
                        scenery.spawnEffect(posX - 12, posY - 8, 3);
                    if (speed <= initialDuration/4)
                        scenery.spawnEffect(posX, posY, 3);
                }
            } 
            // The airbase returns before the animation handling and before prevX and prevY are
            // refreshed. Its frame never advances while it is alive, and its saved screen position
            // is not updated by live ticks.
            if (kind == 13)//airbase
                return;
            // Frames advance one per tick until the last index. The end is then resolved by state,
            // so frame never passes the end of its list.
            if (!atLastFrame)
                frame++;
            else
            {
                switch (state)
                {
                    // State 17, from setFiring, and state 13, from resetAnimation, return to idle
                    // when their frames run out.
                    case 17:
                        setIdle();
                        break;
                    case 13:
                        setIdle();
                        break;
                    // States 11 and 14 end the enemy. Bosses burst into effects and count down
                    // health, while all other kinds die at once.
                    case 11: case 14:
                        if (kind >= 7)
                        {
                            scenery.spawnEffect(posX, posY, 1);
                            // Each burst is scattered by random % frame size, so a 64-pixel-wide
                            // frame gives offsets from -63 to 63. A frame width or height of 0
                            // would throw ArithmeticException.
                            scenery.spawnEffect(posX + random.nextInt() % getFrameWidth(), posY + random.nextInt() % getFrameHeight(), 1);
                            scenery.spawnEffect(posX + random.nextInt() % getFrameWidth(), posY + random.nextInt() % getFrameHeight(), 2);
                            scenery.spawnEffect(posX + random.nextInt() % getFrameWidth(), posY + random.nextInt() % getFrameHeight(), 1);
                            scenery.spawnEffect(posX + random.nextInt() % getFrameWidth(), posY + random.nextInt() % getFrameHeight(), 2);
                            scenery.spawnEffect(posX + random.nextInt() % getFrameWidth(), posY + random.nextInt() % getFrameHeight(), 1);
                            scenery.spawnEffect(posX + random.nextInt() % getFrameWidth(), posY + random.nextInt() % getFrameHeight(), 2);
                            // This branch leaves frame at the last index, so the next tick reaches
                            // here again. With health 30 there are 30 decrementing ticks, then a
                            // 31st that sets bossDefeated and calls die.
                            if (health > 0)
                            {
                                health--;
                                break;
                            }
                            scenery.bossDefeated = true;
                            die();
                            break;
                        }
                        // Non-boss kinds leave play as soon as their terminal animation ends.
                        die();
                        break;
                    default:
                        // Any other state, including idle state 9, loops the animation from frame
                        // 0.
                        frame = 0;
                        break;
                }
            }
        }
        // Saved after the move, and also while in state 10, so getScreenX and getScreenY reflect
        // the last completed tick.
        prevX = posX;
        prevY = posY;
    }
    /**
     * Does nothing in state 10. Otherwise it resolves the sheet frame through row 0 of the
     * animation table, stores that frame's size for the size and screen helpers, and draws it
     * centred on posX and posY.
     */
    public final void draw(Graphics g)
    {
        if (state != 10)
        {
            // frame must be a valid index into the current animation's list. update keeps it there
            // by wrapping, resetting or holding at the last index.
            int fr = animationSets[kind].frameIndices[0][animation][frame];
            
            frameWidth = spriteSheets[kind].width[fr];
            frameHeight = spriteSheets[kind].height[fr];
            // The top-left corner is the position minus half the size, so a 24 by 16 frame at
            // (100, 50) is drawn from (88, 42).
            drawSprite(g, spriteSheets[kind].image,
                    posX - frameWidth / 2,
                    posY - frameHeight / 2,
                    spriteSheets[kind].srcX[fr],
                    spriteSheets[kind].srcY[fr],
                    frameWidth,
                    frameHeight);
            // While in state 13, the animation is forced back to 0 after each draw.
            if (state == 13)
                animation = 0;
        }
    }
    /**
     * Every kind enters state 13 with animation 0. Only the airbase also restarts from frame 0;
     * the others keep their current frame, so the sequence continues and update returns them to
     * idle at the last frame.
     */
    public final void resetAnimation()
    {
        switch (kind)
        {
            case 13: //airbase
                state = 13;
                animation = 0;
                frame = 0;
                break;
            case 1: //eagle
                state = 13;
                animation = 0;
                break;
            default:
                state = 13;
                animation = 0;
        }
    }
    /**
     * Starts the terminal animation from frame 0. While it plays, state 11 also stops most boss
     * firing tests, and at the last frame bosses burst and count down health while other kinds
     * die.
     */
    public final void startExplosion()
    {
        state = 11;
        animation = 0;
        frame = 0;
    }
    /**
     * State 10 makes update and draw skip the enemy. velocityX is zeroed as well.
     */
    public final void die()
    {
        state = 10;
        animation = 0;
        frame = 0;
        velocityX = 0;
    }
    /**
     * State 9 falls to the default end-of-animation case, so the idle animation loops.
     */
    public final void setIdle()
    {
        state = 9;
        animation = 0;
        frame = 0;
    }
    /**
     * Called by the gun after each shot. State 17 goes back to idle when its animation ends.
     */
    public final void setFiring()
    {
        state = 17;
        animation = 0;
        frame = 0;
    }
    /**
     * Gives the top-left x relative to the view, using the position saved by the last update and
     * the width stored by the last draw. With prevX 300, viewX 200 and a 24-pixel frame, the
     * result is 88.
     */
    public final int getScreenX()
    {
        return prevX - scenery.viewX - frameWidth / 2;
    }
    /**
     * Same rule for y: with prevY 150, viewY 100 and a 16-pixel frame, the result is 42.
     */
    public final int getScreenY()
    {
        return prevY - scenery.viewY - frameHeight / 2;
    }
    /**
     * Returns 0 until draw has run once. Several boss branches in update take remainders by this
     * value.
     */
    public final int getFrameWidth()
    {
        return frameWidth;
    }
    /**
     * Also 0 before the first draw. The boss explosion bursts in update take remainders by it.
     */
    public final int getFrameHeight()
    {
        return frameHeight;
    }
    /**
     * health defaults to 20, and configure gives most bosses 30. velocityX and velocityY are added
     * to the position on every live update.
     */
    public int health = 20, velocityX, velocityY;
    /**
     * Set by draw from the current frame rectangle; both are 0 until the first draw.
     */
    int frameHeight, frameWidth;
    /**
     * Shared by every Enemy, indexed by kind and filled by loadSprites.
     */
    protected static SpriteSheet[] spriteSheets;
    /**
     * Parallel to spriteSheets: the same index holds the frame lists whose entries point into that
     * sheet's frame arrays.
     */
    protected static AnimationTable[] animationSets;
    /**
     * kind selects both the slot and the behaviour. Depending on the kind, fireInterval is either
     * the tick count compared with timer or the modulus for random fire chances. timer counts
     * ticks since the last counted shot.
     */
    public int kind, fireInterval = 20, timer = 0;
    /**
     * The position at the end of the last update, used by getScreenX and getScreenY.
     */
    int prevX, prevY;
    /**
     * A copy of speed taken in configure, used as the reference for the boss smoke thresholds.
     */
    public int initialDuration;
    /**
     * Defaults to true, but configure clears it and sets it again only for kinds 1, 2, 4, 5, 7, 9
     * and 11.
     */
    public boolean isAggressive = true;
    /**
     * Each enemy has its own generator. nextInt remainders can be negative, which is why the
     * fire-chance tests take Math.abs and the burst offsets spread to both sides.
     */
    public Random random = new Random();
}
