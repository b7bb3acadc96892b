javascript:(function(){window.scrollToElement=function(n){document.querySelectorAll('h1,h2,h3,h4')[n].scrollIntoView();};Android.onLoadingFinished();})()
