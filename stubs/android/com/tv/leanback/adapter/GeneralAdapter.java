/*
 * Stand-in for the TV widget library (com.tv), which no registry serves: a small working replacement of the
 * focus-following grid for TV remotes, written from how this app calls it.
 */
package com.tv.leanback.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tv.leanback.mode.OpenPresenter;

/**
 * Hands every call to its presenter.
 */
public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        final OpenPresenter.ViewHolder presenterHolder;

        Holder(OpenPresenter.ViewHolder presenterHolder) {
            super(presenterHolder.view);
            this.presenterHolder = presenterHolder;
        }
    }

    private final OpenPresenter presenter;

    public GeneralAdapter(OpenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getItemViewType(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(presenter.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        presenter.onBindViewHolder(holder.presenterHolder, position);
    }

    @Override
    public void onViewAttachedToWindow(Holder holder) {
        presenter.onViewAttachedToWindow(holder.presenterHolder);
    }

    @Override
    public void onViewDetachedFromWindow(Holder holder) {
        presenter.onViewDetachedFromWindow(holder.presenterHolder);
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }
}
