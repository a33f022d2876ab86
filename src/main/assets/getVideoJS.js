javascript:(function() {
    if (window.dpbHooked) { return; }
    window.dpbHooked = true;
    document.addEventListener('play', function(e) {
        var src = e.target.currentSrc || e.target.src;
        if (src) { window.DPB.interceptedPlaying(src); }
    }, true);
    document.addEventListener('click', function(e) {
        var link = e.target.closest ? e.target.closest('a') : null;
        if (!link || !link.href) { return; }
        var url = link.href;
        if (url.indexOf('.mp4') > -1 || url.indexOf('youtube.com') > -1 || url.indexOf('vimeo.com') > -1) {
            e.preventDefault();
            e.stopPropagation();
            window.DPB.interceptedPlaying(url);
        }
    }, true);
})();
