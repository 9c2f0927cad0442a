// Stand-in helper (no map-runtime type of this name): the changeable lists of a map view (its graphics
// overlays, an overlay's graphics) that tell their owner of every change, so the view redraws.
package com.esri.arcgisruntime.mapping.view;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Iterating sees the list as it was when iteration began (a drawing thread may read it). */
final class NotifyingList<E> extends AbstractList<E> {
  private final List<E> items = new CopyOnWriteArrayList<>();
  private final Runnable changed;

  NotifyingList(Runnable changed) {
    this.changed = changed;
  }

  @Override
  public E get(int index) {
    return items.get(index);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public Iterator<E> iterator() {
    return items.iterator();
  }

  @Override
  public E set(int index, E element) {
    E old = items.set(index, element);
    changed.run();
    return old;
  }

  @Override
  public void add(int index, E element) {
    items.add(index, element);
    changed.run();
  }

  @Override
  public E remove(int index) {
    E old = items.remove(index);
    changed.run();
    return old;
  }
}
